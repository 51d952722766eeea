/*
 * Holds one serializable row of article counts for a news source. The row has a title, an integer
 * type code taken from a NewsItemEnum, icon resource IDs, a count, and the matching NewsArticle
 * list. The public constructor sets only the title, type and icons. Count therefore stays 0 and
 * articles stays null until their setters are called.
 */
package com.norsarel.pcr.pulse.news.ui;

import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.pcr.pulse.host.news.NewsArticle;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleCountsBySource implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private int count;

    private ArrayList<NewsArticle> articles;

    /*
      These are Android resource icon IDs.
     */
    private int[] icons;

    public ArrayList<NewsArticle> getArticles()
    {
        return articles;
    }

    public int getCount()
    {
        return count;
    }

    public int[] getIcons()
    {
        return icons;
    }

    public String getTitle()
    {
        return title;
    }

    public int getType()
    {
        return type;
    }

    public void setArticles(ArrayList<NewsArticle> articles)
    {
        this.articles = articles;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setIcons(int[] icons)
    {
        this.icons = icons;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    private ArticleCountsBySource(String title, int type, int[] icons)
    {
        setTitle(title);
        setType(type);
        setIcons(icons);
    }

    /**
     * Converts the enum to its int code through type(), so a null type throws NullPointerException
     * before any field is set.
     */
    public ArticleCountsBySource(String title, NewsItemEnum type, int[] icons)
    {
        this(title, type.type(), icons);
    }


}
