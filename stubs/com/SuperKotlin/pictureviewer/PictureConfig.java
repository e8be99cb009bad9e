// Stand-in for the PictureViewer library (not served): what ImagePagerActivity shows, built with
// PictureConfig.Builder.
package com.SuperKotlin.pictureviewer;

import java.util.ArrayList;
import java.util.List;

public class PictureConfig {
    final ArrayList<String> listData;
    final int position;
    /**
     * Stored but unused by this stub's viewer; the library's viewer shows a save button when
     * needDownload is set and saves under downloadPath.
     */
    final String downloadPath;
    final boolean needDownload;

    private PictureConfig(Builder builder) {
        listData = builder.listData;
        position = builder.position;
        downloadPath = builder.downloadPath;
        needDownload = builder.needDownload;
    }

    public static class Builder {
        private ArrayList<String> listData = new ArrayList<>();
        private int position;
        private String downloadPath;
        private boolean needDownload;

        public Builder setListData(List<String> listData) {
            this.listData = listData == null ? new ArrayList<String>() : new ArrayList<>(listData);
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
