/*
 * Wraps bare http or https URLs in an HTML string in anchor tags so they become clickable. A regex
 * first finds every URL. The code then collects the spans of existing a elements and of img and
 * video tags, and drops each URL whose start falls inside one of those spans. The URLs that remain
 * are rewritten from the back of the string to the front.
 */
package com.zaltador.mrtomato.utils

import java.util.regex.Pattern

fun String.makeNonClickableLinksOfHtmlClickable(): String {
    val linksTags = "<a"
    val endingLinksTags = "</a>"
    val imagesTags = "<img"
    val videosTags = "<video"
    val endingTags = ">"

    val allLinksStartAndEndIndices = getAllLinksStartAndEndIndices()
    // With no URL at all, the string is returned as it is and the tag scans are skipped.
    if (allLinksStartAndEndIndices.isEmpty()) {
        return this
    }
    val allClickableLinksIndices = getOpeningAndClosingTagsIndices(linksTags, endingLinksTags)
    val allImagesTagsIndices = getOpeningAndClosingTagsIndices(imagesTags, endingTags)
    val allVideosTagsIndices = getOpeningAndClosingTagsIndices(videosTags, endingTags)
    val allNonClickableLinksIndices = getNonClickableLinksStartAndEndIndices(
        allLinksStartAndEndIndices,
        allClickableLinksIndices + allImagesTagsIndices + allVideosTagsIndices
    )
    return surroundAllNonClickableLinksWithATag(this, allNonClickableLinksIndices)
}

private fun String.getAllLinksStartAndEndIndices(): List<Pair<Int, Int>> {
    val indices = mutableListOf<Pair<Int, Int>>()
    // Needs a scheme, a host with at least one dot, then optional path and query characters; each
    // match end is exclusive.
    val urlPattern: Pattern = Pattern.compile("https?://(www\\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\\.[a-zA-Z0-9()]{1,256}\\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)")
    val matcher = urlPattern.matcher(this)
    while (matcher.find()) {
        indices.add(Pair(matcher.start(), matcher.end()))
    }
    return indices
}

private fun String.getOpeningAndClosingTagsIndices(openingTag: String, closingTag: String): List<Pair<Int, Int>> {
    val indices = mutableListOf<Pair<Int, Int>>()
    var startIndex = 0
    while (startIndex >= 0 && startIndex < this.length) {
        val openningTagIndex = this.indexOf(openingTag, startIndex)
        if (openningTagIndex == Int.NO_ITEM) {
            break
        }
        // The closing tag is searched for from the opening index, and the span ends where the
        // closing tag begins; for img and video tags this is the first > that follows.
        val closingTagIndex = this.indexOf(closingTag, openningTagIndex)
        // A span is recorded only when a closing tag follows. The scan then resumes at that
        // closing tag, and an opening tag with no closing tag ends the scan.
        if (closingTagIndex != Int.NO_ITEM) {
            indices.add(Pair(openningTagIndex, closingTagIndex))
            startIndex = closingTagIndex
        } else {
            break
        }
    }
    return indices
}

// Keeps only links that don't start inside any of the excluded ranges
private fun getNonClickableLinksStartAndEndIndices(
    linksIndices: List<Pair<Int, Int>>,
    excludedIndicesRanges: List<Pair<Int, Int>>
): List<Pair<Int, Int>> =
    linksIndices.filter { link ->
        excludedIndicesRanges.none { it.first <= link.first && it.second >= link.first }
    }

private fun surroundAllNonClickableLinksWithATag(
    text: String,
    nonClickableLinksIndices: List<Pair<Int, Int>>
): String {
    // Replace from the end so earlier indices stay valid
    val sortedIndices = nonClickableLinksIndices.sortedByDescending { it.first }
    var result = text

    sortedIndices.forEach { (start, end) ->
        val linkText = text.substring(start until end)
        result = result.replaceRange(start until end, "<a href=\"$linkText\">$linkText</a>")
    }

    return result
}
