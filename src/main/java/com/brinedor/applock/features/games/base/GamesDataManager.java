/*
 * Supplies the game list by parsing a built-in JSON array with Gson. Creating a manager first
 * makes sure the shared GamesConfig is initialized.
 */
package com.brinedor.applock.features.games.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GamesDataManager {

    /**
     * Each entry carries icon, icon_rec, name, url and screen fields, which Gson maps onto Game
     * objects; the first entry's url points into the app's asset folder and the others point to
     * remote pages.
     */
    private String gamesJson = "[{\"icon\":\"http:\\/\\/static.games.example\\/images\\/game\\/2048.png\",\"icon_rec\":\"http:\\/\\/static.games.example\\/images\\/game\\/2048_rec.png\",\"name\":\"2048\",\"url\":\"file:\\/\\/\\/android_asset\\/2048\\/index.html\",\"screen\":2},{\"icon\":\"http:\\/\\/static.games.example\\/images\\/game\\/piano_tiles.png\",\"icon_rec\":\"http:\\/\\/static.games.example\\/images\\/game\\/piano_rec.png\",\"name\":\"Piano Tiles\",\"url\":\"http:\\/\\/static.games.example\\/games\\/pianotiles\\/index.html\",\"screen\":2},{\"icon\":\"http:\\/\\/static.games.example\\/images\\/game\\/sudoku.png\",\"icon_rec\":\"http:\\/\\/static.games.example\\/images\\/game\\/sudoku_rec.png\",\"name\":\"Sudoku\",\"url\":\"http:\\/\\/static.games.example\\/games\\/sudoku\\/index.html\",\"screen\":2},{\"icon\":\"http:\\/\\/static.games.example\\/images\\/game\\/word_search.png\",\"icon_rec\":\"http:\\/\\/static.games.example\\/images\\/game\\/word_rec.png\",\"name\":\"Word Search\",\"url\":\"http:\\/\\/static.games.example\\/games\\/wordsearch\\/index.html\",\"screen\":2}]";

    public GamesDataManager(Context context){
        if(!GamesConfig.getInstance().isInitialized()){
            GamesConfig.getInstance().init(context);
        }
    }

    public List<GameInfo> getGames() {
        // Parses anew on every call, so each caller gets its own list; the elements are Game
        // instances seen through the GameInfo interface.
        return new Gson().fromJson(gamesJson, new TypeToken<List<Game>>() {
        }.getType());
    }
}
