/*
 * Splits an HTML description into an ordered list of preview entities: text chunks, and media
 * items for the img and video elements that are direct children of the body. Jsoup only finds
 * those elements. Each element's serialized form is then searched for in the raw string, moving a
 * cursor forward. Text between matches becomes a text item, and each matched tag with a usable src
 * becomes a media item. Null or blank input gives an empty list, and input with no top-level media
 * gives one text item holding the whole string.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import android.net.Uri

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.orFalse

import java.io.File
import java.net.URI
import java.util.concurrent.Callable

import org.jsoup.Jsoup
import org.jsoup.nodes.Element

internal class ParseDescriptionCallable
    (private val description : String?)
    : Callable<List<StandardDescriptionPreviewEntity>>
{
    override fun call(): List<StandardDescriptionPreviewEntity>
    {
        val resultList = ArrayList<StandardDescriptionPreviewEntity>()
        
        // The attribute is removed from the whole string before parsing, so neither the located
        // tags nor the text chunks contain it.
        description?.replace(oldValue = "target=\"_blank\"", newValue = "", ignoreCase = true)
                ?.let {
                    
                    if(it.trim().isNotEmpty())
                    {
                        val parseDescription = Jsoup.parse(it)
                        if(parseDescription != null) {
                            var startCursor = 0
                            var entityId = 0
                            val allVisualItems = ArrayList<Element>()
                            // Only direct children of body are checked, so an img nested inside a
                            // paragraph stays inside a text chunk.
                            parseDescription.body()?.children()?.forEach {
                                
                                val tag = it.tag()
                                when(tag.name)
                                {
                                    "img", "video" -> { allVisualItems.add(it) }
                                }
                            }
                            
                            if(allVisualItems.isEmpty())
                            {
                                val item =  StandardDescriptionPreviewEntity.RichHtmlTextItem(html = it)
                                resultList.add(item)
                            }
                            else
                            {
                                // Split the html into text chunks and media items around the top-level img/video tags
                                allVisualItems.forEach { element ->
                                    
                                    val tagString = element.toString()
                                    // The search is case-insensitive and starts at the cursor, so
                                    // repeated identical tags match successive occurrences in
                                    // order.
                                    val endCursor = it.indexOf(tagString, startCursor, true)
                                    // A tag not found as serialized stays inside the surrounding text chunk.
                                    if(endCursor < 0) return@forEach
                                    // Adjacent tags, or a tag at the very start, produce no empty
                                    // text item.
                                    if(endCursor > startCursor) {
                                        
                                        // For example, with "ab<img src=\"x.png\">cd", the tag is
                                        // found at 2, so "ab" becomes text item 0.
                                        val htmlText = it.substring(startCursor, endCursor)
                                        resultList.add(StandardDescriptionPreviewEntity.RichHtmlTextItem(entityId++, htmlText))
                                    }
                                    
                                    // The cursor moves past the tag even when src is empty, so a
                                    // src-less tag is dropped from the output.
                                    startCursor = endCursor + tagString.length
                                    val srcValue = element.attr("src")
                                    if(srcValue?.isNotEmpty() == true)
                                    {
                                        try {
                                            
                                            val uri = Uri.parse(srcValue)
                                            // A "filename" query parameter wins, otherwise the
                                            // last path segment is used: ".../files/photo.jpg"
                                            // gives "photo.jpg".
                                            val fileName =
                                                    if(uri.queryParameterNames?.contains("filename").orFalse()) {
                                                        
                                                        uri.getQueryParameter("filename")
                                                    }
                                                    else
                                                    {
                                                        // java.net.URI throws on illegal characters. The
                                                        // catch below then skips only this media item.
                                                        File(URI(srcValue).path).name
                                                    }
                                            fileName?.let {
                                                val media = MediaObject(fileName = it,
                                                    mimeType = MimeTypeUtils.getMimeTypeByFilePath(
                                                        srcValue))
                                                // Text and media items share one counter, so ids
                                                // rise in document order.
                                                resultList.add(StandardDescriptionPreviewEntity.MediaItem(entityId++, media))
                                            }
                                        }

                                        catch (ex: Throwable) { }
                                    }
                                }
                                
                                // Text after the last matched tag, "cd" in the example, becomes
                                // the final text item.
                                if(startCursor < it.length)
                                {
                                    val lastHtmlText = it.substring(startCursor, it.length)
                                    resultList.add(StandardDescriptionPreviewEntity.RichHtmlTextItem(entityId, lastHtmlText))
                                }

                                
                            }
                            
                        }
                    }
                }
        
        return resultList
    }
}
