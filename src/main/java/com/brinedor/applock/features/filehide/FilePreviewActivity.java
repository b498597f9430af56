/*
 * Shows one file passed in the intent as "info", either revealed from hiding (from 1) or in place
 * under its real name (from 2). Type 2 files load into the image view with Glide. Other types go
 * to an outside app chosen by file extension, and this screen closes when the user returns from
 * it. For from 1, FileUtils.unhideFile gives the name the file has while revealed, and onDestroy
 * renames it back to its hidden name.
 */
package com.brinedor.applock.features.filehide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.model.FileInfo;
import com.brinedor.applock.utils.Analytics;

import java.io.File;

public class FilePreviewActivity extends FullscreenNeedPasswordActivity {
    private TextView titleText;
    private ImageView previewImage;
    private TextView notPreviewText;

    private FileInfo fileInfo;
    private int from;
    private int fileType;
    /**
     * Name returned by unhideFile for from 1; the file keeps this name until onDestroy renames it
     * back to hideName.
     */
    private String encryptedName;

    /**
     * Set once an outside viewer has started; onRestart then finishes this screen.
     */
    private boolean openedExternally;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bindViews();
        loadPreview();
    }

    private void loadPreview() {
        Bundle extras = getIntent().getExtras();
        fileInfo = (FileInfo) extras.getSerializable("info");
        // from defaults to 0, which neither branch below handles, so only the title is shown.
        from = extras.getInt("from", 0);

        if (fileInfo != null) {
            titleText.setText(fileInfo.fileName);
            fileType = fileInfo.type;

            if (from == 1) {
                // Reveals the file first, so every later path uses encryptedName rather than
                // fileName.
                encryptedName = FileUtils.unhideFile(fileInfo);
                if (fileType == 2) {
                    Glide.with(this).load(new File(fileInfo.filePath + "/" + encryptedName))
                            .asBitmap().placeholder(R.drawable.friends_sends_pictures_no)
                            .into(previewImage);
                } else {
                    previewImage.setVisibility(View.GONE);
                    Intent intent = getOpenIntent();
                    if (intent != null) {
                        try {
                            startActivity(intent);
                            openedExternally = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Logs the lowercased extension, taken after the last dot, of the file
                            // that failed to open.
                            Analytics.logEvent("打开文件失败", "文件类型",
                                    encryptedName.substring(encryptedName.lastIndexOf(".") + 1, encryptedName.length()).toLowerCase());
                            notPreviewText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Extensions that get no intent fall back to the not-previewable text.
                        notPreviewText.setVisibility(View.VISIBLE);
                    }
                }
            } else if (from == 2) {
                if (fileType == 2) {
                    Glide.with(this).load(new File(fileInfo.filePath + "/" + fileInfo.fileName))
                            .asBitmap().placeholder(R.drawable.friends_sends_pictures_no)
                            .into(previewImage);
                } else {
                    previewImage.setVisibility(View.GONE);
                    Intent intent = getOpenIntent();
                    if (intent != null) {
                        try {
                            startActivity(intent);
                            openedExternally = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            String name = fileInfo.fileName;
                            Analytics.logEvent("打开文件失败", "文件类型", name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase());
                            notPreviewText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        notPreviewText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        previewImage = (ImageView) findViewById(R.id.iv);
        notPreviewText = (TextView) findViewById(R.id.tvFileNotPreview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // close once the user comes back from the external viewer that the file was handed to
        if (fileInfo != null && openedExternally) {
            finish();
        }
    }

    /**
     * Picks the intent from the lowercased extension after the last dot. For example, report.PDF
     * gives pdf and a PDF intent. A name with no dot gives the whole name, which matches nothing
     * and returns null.
     */
    private Intent getOpenIntent() {
        String suffix;
        String path;
        if (from == 1) {
            suffix = encryptedName.substring(encryptedName.lastIndexOf(".") + 1, encryptedName.length())
                    .toLowerCase();
            path = fileInfo.filePath + "/" + encryptedName;
        } else {
            String name = fileInfo.fileName;
            suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
            path = fileInfo.filePath + "/" + name;
        }

        Intent intent = null;
        if ("txt".equals(suffix)) {
            intent = FileUtils.createTextIntent(path, false);
        } else if ("doc".equals(suffix) || "docx".equals(suffix)) {
            intent = FileUtils.createWordIntent(path);
        } else if ("ppt".equals(suffix) || "pptx".equals(suffix)) {
            intent = FileUtils.createPptIntent(path);
        } else if ("xls".equals(suffix) || "xlsx".equals(suffix)) {
            intent = FileUtils.createExcelIntent(path);
        } else if ("pdf".equals(suffix)) {
            intent = FileUtils.createPdfIntent(path);
        }
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // restore the hidden name of a file that was revealed for preview
        if (from == 1) {
            FileUtils.renameFile(fileInfo.filePath + "/" + encryptedName,
                    fileInfo.filePath + "/" + fileInfo.hideName);
        }
    }
}
