package com.brinedor.photoselector.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.photoselector.uicomp.PhotoItemView;

import java.util.ArrayList;

/**
 * 照片选择页：列出设备上的图片 (MediaStore，最新的在前)，可以勾选 minPhotoCount 到 maxPhotoCount 张，
 * "下一步" 按钮调用 confirmSelection。
 */
public class PhotoSelectorActivity extends Activity {

    /** 已选照片的 uri，按勾选顺序 */
    protected ArrayList<String> selectedPhotos = new ArrayList<String>();

    private final ArrayList<String> photos = new ArrayList<String>();
    private int minPhotoCount = 1;
    private int maxPhotoCount = 1;
    private String maxTip;
    private TextView selectedTipView;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselector);
        selectedTipView = (TextView) findViewById(R.id.tv_selected_tip);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBtnClicked(v);
            }
        });
        loadPhotos();
        adapter = new PhotoAdapter();
        GridView grid = (GridView) findViewById(R.id.ly_fg_root);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelectionChanged(photos.get(position), (PhotoItemView) view);
            }
        });
    }

    private void loadPhotos() {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(base, cursor.getLong(0)).toString());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 勾选或取消一张照片；已选满 maxPhotoCount 张时不能再选，并提示 maxTip。
     */
    public void onSelectionChanged(String uri, PhotoItemView pv) {
        if (selectedPhotos.contains(uri)) {
            selectedPhotos.remove(uri);
        } else if (selectedPhotos.size() < maxPhotoCount) {
            selectedPhotos.add(uri);
        } else if (!TextUtils.isEmpty(maxTip)) {
            Toast.makeText(this, maxTip, Toast.LENGTH_SHORT).show();
        }
        if (pv != null) {
            pv.setChecked(selectedPhotos.contains(uri));
        }
    }

    /**
     * 按序号 (Integer) 去掉一张已选照片
     */
    public void removeItem(Object obj) {
        selectedPhotos.remove(((Integer) obj).intValue());
        adapter.notifyDataSetChanged();
    }

    public void nextBtnClicked(View view) {
        confirmSelection();
    }

    /**
     * 选择的张数在范围内时，把所选 uri (字符串列表 "SelectedImageUriStrings") 作为结果交给调用者。
     */
    public void confirmSelection() {
        int count = selectedPhotos.size();
        if (count >= minPhotoCount && count <= maxPhotoCount) {
            Intent data = new Intent();
            data.putStringArrayListExtra("SelectedImageUriStrings", new ArrayList<String>(selectedPhotos));
            setResult(RESULT_OK, data);
        }
    }

    public ArrayList<Uri> getSelectedUris() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String uri : selectedPhotos) {
            uris.add(Uri.parse(uri));
        }
        return uris;
    }

    public void setSelectedTip(String tip) {
        selectedTipView.setText(tip);
    }

    public void setMaxTip(String tip) {
        maxTip = tip;
    }

    public int getMinPhotoCount() {
        return minPhotoCount;
    }

    public void setMinPhotoCount(int count) {
        minPhotoCount = count;
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    public void setMaxPhotoCount(int count) {
        maxPhotoCount = count;
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoItemView view = convertView instanceof PhotoItemView ? (PhotoItemView) convertView
                    : new PhotoItemView(PhotoSelectorActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
            view.bind(photos.get(position), selectedPhotos.contains(photos.get(position)));
            return view;
        }
    }
}
