/*
 * Feed item for an etiquette entry, adding its id, title, category id and name, description and a
 * media list to the shared content fields. Gson fills them by the SerializedName keys, and equals
 * and hashCode run the inherited checks first and then these six fields in order.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.MediaFileObject;

import java.util.List;
import java.util.Objects;

public class EtiquetteBaseFeedItem extends BaseContentFeedItem {

    @SerializedName("etiquetteId")
    public Integer etiquetteId;

    @SerializedName("etiquetteTitle")
    public String etiquetteTitle;

    /**
     * The category is held as a flat id and name pair rather than as a nested object.
     */
    @SerializedName("etiquetteEtiquetteCategoryId")
    public Integer etiquetteEtiquetteCategoryId;

    @SerializedName("etiquetteEtiquetteCategoryName")
    public String etiquetteEtiquetteCategoryName;

    @SerializedName("etiquetteDescription")
    public String etiquetteDescription;

    /**
     * The Java name differs from the JSON key etiquetteMediaFiles; Gson maps the field by the
     * annotation, so renaming the field leaves parsing as it is, but changing the annotation text
     * stops the list from being read.
     */
    @SerializedName("etiquetteMediaFiles")
    public List<MediaFileObject> standardMediaFiles;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof EtiquetteBaseFeedItem)) {
            return false;
        }

        EtiquetteBaseFeedItem ci = (EtiquetteBaseFeedItem) o;
        // Uses instanceof, so an instance of a subclass of this type can also pass the type check
        // here.
        return super.equals(ci) &&
                Objects.equals(etiquetteId, ci.etiquetteId) &&
                Objects.equals(etiquetteTitle, ci.etiquetteTitle) &&
                Objects.equals(etiquetteEtiquetteCategoryId, ci.etiquetteEtiquetteCategoryId) &&
                Objects.equals(etiquetteEtiquetteCategoryName, ci.etiquetteEtiquetteCategoryName) &&
                Objects.equals(etiquetteDescription, ci.etiquetteDescription) &&
                Objects.equals(standardMediaFiles, ci.standardMediaFiles);
    }

    @Override
    public int hashCode() {
        // For example, etiquetteId=4 with every other etiquette field null gives 31*h+4, where h
        // is the content-level hash.
        int hash = super.hashCode();
        if (etiquetteId != null) {
            hash = 31 * hash + etiquetteId.hashCode();
        }
        if (etiquetteTitle != null) {
            hash = 31 * hash + etiquetteTitle.hashCode();
        }
        if (etiquetteEtiquetteCategoryId != null) {
            hash = 31 * hash + etiquetteEtiquetteCategoryId.hashCode();
        }
        if (etiquetteEtiquetteCategoryName != null) {
            hash = 31 * hash + etiquetteEtiquetteCategoryName.hashCode();
        }
        if (etiquetteDescription != null) {
            hash = 31 * hash + etiquetteDescription.hashCode();
        }
        if (standardMediaFiles != null) {
            hash = 31 * hash + standardMediaFiles.hashCode();
        }
        return hash;
    }
}
