/*
 * Holds one channel's display title and id for a row of the subscribe list.
 */
package com.brilazo.yunkandian.activity;

class ChannelItem {
    final AddSubScribeActivity owner;

    ChannelItem(AddSubScribeActivity activity) {
        this.owner = activity;
    }
    public String title;
    public String channelId;
}
