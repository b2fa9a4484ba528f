/*
 * Feed item for a checklist, adding its id, name, repeat type and a MediaFileObject to the shared
 * content fields. Equality and hashing extend BaseContentFeedItem's, so two items match only when
 * every inherited field and these four agree.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.MediaFileObject;

import java.util.Objects;

public class ChecklistFeedItem extends BaseContentFeedItem {

    @SerializedName("checklistId")
    public Integer checklistId;

    @SerializedName("checklistName")
    public String checklistName;

    @SerializedName("checklistRepeatType")
    public Integer checklistRepeatType;

    @SerializedName("mediaFile")
    public MediaFileObject mediaFile;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ChecklistFeedItem)) {
            return false;
        }

        ChecklistFeedItem ci = (ChecklistFeedItem) o;
        // The mediaFile comparison relies on MediaFileObject's own equals, and a null on both
        // sides counts as equal.
        return super.equals(ci) &&
                Objects.equals(checklistId, ci.checklistId) &&
                Objects.equals(checklistName, ci.checklistName) &&
                Objects.equals(checklistRepeatType, ci.checklistRepeatType) &&
                Objects.equals(mediaFile, ci.mediaFile);
    }

    @Override
    public int hashCode() {
        // Continues from the content-level hash, so the four checklist fields are mixed in after
        // every inherited field.
        int hash = super.hashCode();
        if (checklistId != null) {
            hash = 31 * hash + checklistId.hashCode();
        }
        if (checklistName != null) {
            hash = 31 * hash + checklistName.hashCode();
        }
        if (checklistRepeatType != null) {
            hash = 31 * hash + checklistRepeatType.hashCode();
        }
        if (mediaFile != null) {
            hash = 31 * hash + mediaFile.hashCode();
        }
        return hash;
    }
}
