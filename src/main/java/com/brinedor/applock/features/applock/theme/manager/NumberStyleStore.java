/*
 * Holds the list of number styles, filled at construction with seven built-in entries whose icon,
 * mask and frame images come from the password asset folder. getInstance lazily creates one shared
 * store. The constructor is public, so other instances can also exist, each with its own list.
 */
package com.brinedor.applock.features.applock.theme.manager;

import com.brinedor.applock.features.applock.theme.model.NumberStyleModel;

import java.util.ArrayList;

public class NumberStyleStore {
    /**
     * Declared volatile so that the double-checked getInstance sees a fully built store.
     */
    private static volatile NumberStyleStore instance = null;

    /**
     * The list is public and mutable. Entries keep insertion order, which puts id 107 second,
     * between 101 and 102.
     */
    public ArrayList<NumberStyleModel> numberStyles = new ArrayList<NumberStyleModel>();

    public NumberStyleStore() {
        loadDefaults();
    }

    public static NumberStyleStore getInstance() {
        if (instance == null) {
            // shares its lock with ThemeManager2
            synchronized (ThemeManager2.class) {
                if (instance == null)
                    instance = new NumberStyleStore();
            }
        }

        return instance;
    }

    /**
     * Appends rather than replaces, so each call after the constructor's adds another copy of all
     * seven ids.
     */
    public void loadDefaults() {
        NumberStyleModel one = new NumberStyleModel();
        one.numberStyleId = 101;
        one.icon = "assets://password/icon_01.png";
        one.maskUrl = "assets://password/mask_01.png";
        one.foreUrl = "assets://password/frame_01.png";
        numberStyles.add(one);

        // The last two digits of each id match its asset file suffix; for example, 107 uses the
        // _07 files.
        NumberStyleModel two = new NumberStyleModel();
        two.numberStyleId = 107;
        two.icon = "assets://password/icon_07.png";
        two.maskUrl = "assets://password/mask_07.png";
        two.foreUrl = "assets://password/frame_07.png";
        numberStyles.add(two);

        NumberStyleModel three = new NumberStyleModel();
        three.numberStyleId = 102;
        three.icon = "assets://password/icon_02.png";
        three.maskUrl = "assets://password/mask_02.png";
        three.foreUrl = "assets://password/frame_02.png";
        numberStyles.add(three);

        NumberStyleModel four = new NumberStyleModel();
        four.numberStyleId = 103;
        four.icon = "assets://password/icon_03.png";
        four.maskUrl = "assets://password/mask_03.png";
        four.foreUrl = "assets://password/frame_03.png";
        numberStyles.add(four);

        NumberStyleModel five = new NumberStyleModel();
        five.numberStyleId = 104;
        five.icon = "assets://password/icon_04.png";
        five.maskUrl = "assets://password/mask_04.png";
        five.foreUrl = "assets://password/frame_04.png";
        numberStyles.add(five);

        NumberStyleModel six = new NumberStyleModel();
        six.numberStyleId = 105;
        six.icon = "assets://password/icon_05.png";
        six.maskUrl = "assets://password/mask_05.png";
        six.foreUrl = "assets://password/frame_05.png";
        numberStyles.add(six);

        NumberStyleModel seven = new NumberStyleModel();
        seven.numberStyleId = 106;
        seven.icon = "assets://password/icon_06.png";
        seven.maskUrl = "assets://password/mask_06.png";
        seven.foreUrl = "assets://password/frame_06.png";
        numberStyles.add(seven);
    }
}
