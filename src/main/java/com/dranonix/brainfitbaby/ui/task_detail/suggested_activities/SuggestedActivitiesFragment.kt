/*
 * Shows HTML supplied by the host in a web view: onViewCreated caches the WebView, and setData
 * later prepends the image style and loads the page. The content is pushed in from outside rather
 * than read from arguments, so the host must call setData after the view exists.
 */
package com.dranonix.brainfitbaby.ui.task_detail.suggested_activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.utils.TypefaceUtil

class SuggestedActivitiesFragment : Fragment() {


    /**
     * Null until onViewCreated runs, so setData calls made before then are dropped, not queued.
     */
    var wvSuggestedActivities: WebView? = null

    val style: String = "<style> img { display: block; max-width: 100%; height: auto; } </style>"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_suggested_activities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wvSuggestedActivities = view.findViewById(R.id.wv_suggested_activities)
    }

    fun setData(data: String) {
        wvSuggestedActivities?.apply {
            // The assets folder is the base URL for relative links and images, and about:blank is
            // the history URL.
            this.loadDataWithBaseURL(
                "file:///android_asset/",
                TypefaceUtil.getStyledFont(style + data), "text/html; charset=UTF-8", null,
                "about:blank"
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            SuggestedActivitiesFragment()
    }
}
