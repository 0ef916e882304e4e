// Stand-in for the live player's builder (not in the first commit): a player for one data source.
package com.kwai.video.ksliveplayer;

import android.content.Context;

public class KSLivePlayerBuilder {

    private final Context context;
    private String dataSource;

    public KSLivePlayerBuilder(Context context) {
        this.context = context;
    }

    public KSLivePlayerBuilder setDataSource(String url) {
        this.dataSource = url;
        return this;
    }

    public KSLivePlayer build() {
        return new KSLivePlayer(dataSource);
    }
}
