/*
 * Base class for list entries whose removed, read and favorite flags are indexed ORMLite columns
 * and are left out of JSON. Each mutator changes a flag only when the value actually differs, and
 * then registers the object with GlobalMutantRegistry, so the write is deferred until that
 * registry is flushed. The display methods fall back to getTitle and getMsg, or return null or
 * zero, and subclasses override them as needed.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;

/**
 * Abstract implementation of a SelectableListItem and SummaryListItem.Info.
 */
public abstract class ListPersistableObject<IdType> extends AbstractPersistableObject<IdType> implements SelectableListItem,
        SummaryListItem.Info, SummaryListItem.Properties {

    /**
     * Soft-delete flag: remove() sets it, and the row stays in the table.
     */
    @JsonIgnore
    @DatabaseField(columnName = "removed", index = true)
    protected boolean removed = false;

    @JsonIgnore
    @DatabaseField(columnName = "read", index = true)
    protected boolean read = false;

    @JsonIgnore
    @DatabaseField(columnName = "favorite", index = true)
    protected boolean favorite = false;

    @Override
    @JsonIgnore
    public String getSelId() {
        // Example: an id of 42 gives the selection id "42".
        return String.valueOf(getId());
    }

    @Override
    public abstract int getId();

    @Override
    public void setRead(boolean read) {
        // The XOR is true only when the new value differs: with read false, setRead(true) stores
        // it and registers the object, while setRead(false) changes nothing and registers nothing.
        if (this.read ^ read) {
            this.read = read;
            GlobalMutantRegistry.getInstance().registerMutant(this);
        }
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @JsonIgnore
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public void remove() {
        // One-way change: no method here sets removed back to false.
        if (!removed) {
            this.removed = true;
            GlobalMutantRegistry.getInstance().registerMutant(this);
        }
    }

    @Override
    public void setFavorite(boolean fav) {
        if (favorite ^ fav) {
            this.favorite = fav;
            GlobalMutantRegistry.getInstance().registerMutant(this);
        }
    }

    @Override
    @JsonIgnore
    public String getText() {
        // isWebView returns false here, so the raw message is returned; a subclass that returns
        // true gets the message with its HTML markup converted to plain text by Html.fromHtml.
        if (isWebView())
            return Html.fromHtml(getMsg()).toString();
        else
            return getMsg();
    }

    @Override
    @JsonIgnore
    public String getDisplayName() {
        // Default with no display name; subclasses override this to provide one.
        return null;
    }

    // used for displaying icons in the list of items
    @Override
    public int[] getListIcons() {
        return null;
    }

    @Override
    @JsonIgnore
    public String getSummary() {
        return null;
    }

    @Override
    @JsonIgnore
    public int getDescriptionColor() {
        // Zero is the default colour value; subclasses override this to set a description colour.
        return 0;
    }

    @Override
    @JsonIgnore
    public String getDetailTitle() {
        return getTitle();
    }

    @Override
    @JsonIgnore
    public String getDetailHeader() {
        return getTitle();
    }

    @Override
    @JsonIgnore
    public boolean isWebView() {
        return false;
    }

    @Override
    @JsonIgnore
    public String getDetailBody() {
        return getMsg();
    }

    @Override
    @JsonIgnore
    public String getWebViewBody() {
        return getMsg();
    }
}
