/*
 * Serializable per-store tally of news articles: a store name and ID plus item, void, transaction
 * and forecourt counts, which ArticleCountsByStoreComparator sorts on. Rows behave as value
 * objects, since equals and hashCode cover the same seven fields. Two rows holding equal data
 * therefore match as keys in hash-based collections.
 */
package com.norsarel.pcr.pulse.news.ui;

import java.io.Serializable;

import v1.ValueUtils;

import formatting.ArrayFormatUtils;

public class ArticleCountsByStore implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String title;

    private String name;
    private int storeId;
    private int itemCount;
    private int voidCount;
    private int transactionCount;
    private int forecourtCount;


    public int getForecourtCount()
    {
        return forecourtCount;
    }


    public int getItemCount()
    {
        return itemCount;
    }


    public String getName()
    {
        return name;
    }


    public int getStoreId()
    {
        return storeId;
    }


    public String getTitle()
    {
        return title;
    }


    public int getTransactionCount()
    {
        return transactionCount;
    }


    public int getVoidCount()
    {
        return voidCount;
    }


    public void setForecourtCount(int forecourtCount)
    {
        this.forecourtCount = forecourtCount;
    }


    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }


    public void setName(String name)
    {
        this.name = name;
    }


    public void setStoreId(int storeId)
    {
        this.storeId = storeId;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }


    public void setTransactionCount(int transactionCount)
    {
        this.transactionCount = transactionCount;
    }


    public void setVoidCount(int voidCount)
    {
        this.voidCount = voidCount;
    }


    /**
     * Matches only another ArticleCountsByStore whose title, name, store ID and four counts all
     * agree under ValueUtils.isEqual. A null argument or any other type gives false. Keep this
     * field list in step with hashCode whenever a field is added.
     */
    @Override
    public boolean equals(Object other) {
        boolean equals = false;
        if((other != null) && (other instanceof ArticleCountsByStore))
        {
            ArticleCountsByStore articleCountsByStore= (ArticleCountsByStore)other;
            equals = ValueUtils.isEqual(articleCountsByStore.getTitle(), getTitle()) &&
                     ValueUtils.isEqual(articleCountsByStore.getName(), getName()) &&
                     ValueUtils.isEqual(articleCountsByStore.getStoreId(), getStoreId()) &&
                     ValueUtils.isEqual(articleCountsByStore.getItemCount(), getItemCount()) &&
                     ValueUtils.isEqual(articleCountsByStore.getVoidCount(), getVoidCount()) &&
                     ValueUtils.isEqual(articleCountsByStore.getTransactionCount(), getTransactionCount()) &&
                     ValueUtils.isEqual(articleCountsByStore.getForecourtCount(), getForecourtCount());
        }
        return(equals);
    }


    @Override
    public int hashCode() {
        return ValueUtils.hashOf(
                getTitle(),
                getName(),
                getStoreId(),
                getItemCount(),
                getVoidCount(),
                getTransactionCount(),
                getForecourtCount());
    }

    @Override
    public String toString() {
        return ArrayFormatUtils.format(this);
    }

    /**
     * The first argument is stored in name, not title, so title stays null after construction. The
     * comparator reads getName(), so it sorts on this value. All four counts start at 0 until
     * their setters are called.
     */
    public ArticleCountsByStore(String title, int storeId)
    {
        setName(title);
        setStoreId(storeId);
    }
}
