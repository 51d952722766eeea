package com.norsarel.pcr.pulse.news.ui;

import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;

import v1.ValueUtils;

/**
 * Serializable news record for the list: title, text, store name, icon resource, timestamp,
 * source, HTML body and an integer key exposed through StoreItemInterface. Records are built
 * either empty or with every field at once. Apart from key there are no setters, so the other
 * fields are fixed after construction.
 */
public class NewsData implements Serializable, StoreItemInterface
{
    private static final long serialVersionUID = 1L;

    private int key;
    private String title;
    private String storeName;
    private int icon;
    private NewsArticleSource newsSource;
    private String html;
    private String text;
    private Date dataTime;


    public NewsData()
    {
    }


    @Override
    public int getKey() {
        return(key);
    }


    public void setKey(int key) {
        this.key = key;
    }


    public NewsData(String title,
                    String text,
                    String storeName,
                    int icon,
                    Date dataTime,
                    NewsArticleSource newsSource,
                    String html,
                    int key) {
        this();
        this.title = title;
        this.text = text;
        this.storeName = storeName;
        this.icon = icon;
        this.dataTime = dataTime;
        this.newsSource = newsSource;
        this.html = html;
        setKey(key);
    }


    public Date getDataTime()
    {
        return(dataTime);
    }


    public String getHtml()
    {
        return(html);
    }


    public int getIcon()
    {
        return(icon);
    }


    public NewsArticleSource getNewsSource()
    {
        return(newsSource);
    }


    public String getStoreName()
    {
        return(storeName);
    }


    public String getText()
    {
        return(text);
    }


    public String getTitle()
    {
        return(title);
    }


    /**
     * Returns the data time formatted as a UTC string.
     * @return
     *     UTC date string
     */
    public String getUTCDataTime()
    {
        // A fresh DateTimeUtils is built on every call, and dataTime is passed to it as stored.
        DateTimeUtils dateTimeUtils = new DateTimeUtils();

        return(dateTimeUtils.getDateAsUTCString(dataTime));
    }


    /**
     * Compares only title, store name, icon, text and timestamp. Key, source and HTML are ignored,
     * so records differing only in those count as equal. hashCode hashes the same five fields,
     * keeping equals and hashCode consistent.
     */
    @Override
    public boolean equals(Object other) {
        boolean retVal = false;

        if((other != null) && (other instanceof NewsData))
        {
            NewsData otherValue = (NewsData)other;
            retVal = ValueUtils.isEqual(getTitle(), otherValue.getTitle()) &&
                     ValueUtils.isEqual(getStoreName(), otherValue.getStoreName()) &&
                     ValueUtils.isEqual(getIcon(), otherValue.getIcon()) &&
                     ValueUtils.isEqual(getText(), otherValue.getText()) &&
                     ValueUtils.isEqual(getDataTime(), otherValue.getDataTime());
        }

        return(retVal);
    }


    @Override
    public int hashCode() {
        return ValueUtils.hashOf(
                title,
                text,
                storeName,
                icon,
                dataTime);
    }
}
