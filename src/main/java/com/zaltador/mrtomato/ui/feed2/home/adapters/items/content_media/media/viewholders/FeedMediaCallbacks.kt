/*
 * Declares an interface with no members.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders

interface FeedMediaCallbacks
