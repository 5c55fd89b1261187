package com.zentera.brirotro.wxapi.bean;

/**
 * What is shared to WeChat: a link (title, desc, imgUrl, link) or a picture. channel, when set,
 * names the target ("WXSession" or "WXTimeline") so that no choice is shown. The statistics pair
 * says what was shared, for the share count.
 */
public class ShareBean {
    private String title;
    private String desc;
    private String imgUrl;
    private String link;
    private String shareType;
    private String channel;
    private String statisticsIdentifier;
    private String statisticsValue;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getImgUrl() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getShareType() { return shareType; }

    public void setShareType(String shareType) { this.shareType = shareType; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

    public String getStatisticsIdentifier() { return statisticsIdentifier; }

    public void setStatisticsIdentifier(String statisticsIdentifier) { this.statisticsIdentifier = statisticsIdentifier; }

    public String getStatisticsValue() { return statisticsValue; }

    public void setStatisticsValue(String statisticsValue) { this.statisticsValue = statisticsValue; }
}
