/*
 * Adds a title and description to BaseData; both are stored trimmed, returned upper-cased,
 * included in the hash and so in equality, merged by update and matched by search.
 */
package com.lorvonix.base;

import com.quaterex.generalutils.utils.TextUtils;

public class TitleDescriptionData extends BaseData {


    protected String title = "";

    protected String description = "";

    public String getTitle() {
        // The stored title is trimmed in place before the upper-cased copy is returned.
        title = title.trim();
        return TextUtils.toUpperCase(title);
    }

    /**
     * Both setters need a non-null argument, since trim is called on it.
     */
    public void setTitle(String title) {
        this.title = title.trim();
    }

    public String getDescription() {
        return TextUtils.toUpperCase(description.trim());
    }

    public void setDescription(String description) {
        this.description = description.trim();
    }

    public int hashCode() {
        int result = super.hashCode();
        if (title != null) result = (result * 37) + title.hashCode();
        if (description != null) result = (result * 37) + description.hashCode();

        return result;
    }

    @Override
    public void update(BaseData data1, boolean forceUpdate) {
        super.update(data1, forceUpdate);
        // The argument must be a TitleDescriptionData or the cast throws; the base fields have
        // already been merged by then.
        TitleDescriptionData data = (TitleDescriptionData) data1;
        if (data == null) {
            throw new AssertionError("wrong object");
        }
        if (forceUpdate) {
            this.title = data.title;
            this.description = data.description;

        } else {
            if (data.description != null && !data.description.isEmpty())
                this.description = data.description;
            if (data.title != null && !data.title.isEmpty()) this.title = data.title;

        }
    }

    public boolean getDisplayRadioVisibility() {
        return true;
    }

    public boolean containSearchString(String newSearchString) {

        // Matches case-insensitively by substring, so "exam" matches a title of "Exam Notice"; an
        // empty search string matches any non-null title, and a null one throws.
        return (title != null && title.toLowerCase().contains(newSearchString.toLowerCase()) ||
                (description != null &&
                        description
                                .toLowerCase()
                                .contains(newSearchString.toLowerCase())
                ) || super
                .containSearchString
                        (newSearchString)
        );
    }
}
