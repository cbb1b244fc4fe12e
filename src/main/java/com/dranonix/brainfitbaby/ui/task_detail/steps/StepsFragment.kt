/*
 * Displays one step's HTML in a web view: newInstance puts the text into the fragment arguments,
 * onCreate reads it into step, and onViewCreated prepends an image style and loads the page.
 * Keeping the text in arguments lets it survive the system recreating the fragment.
 */
package com.dranonix.brainfitbaby.ui.task_detail.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.utils.TypefaceUtil

private const val ARG_STEP = "ARG_STEP"

class StepsFragment : Fragment() {

    private var step: String? = null

    /**
     * Renders images as blocks no wider than the page, with height scaled to keep their aspect
     * ratio.
     */
    val style: String = "<style> img { display: block; max-width: 100%; height: auto; } </style>"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            step = it.getString(ARG_STEP)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_steps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val wvSteps = this.view!!.findViewById<WebView>(R.id.wv_steps)
        wvSteps.apply {
            // Relative paths in the HTML resolve against the app assets. If no argument was set,
            // step is null and the concatenation adds the literal text null.
            this.loadDataWithBaseURL(
                "file:///android_asset/",
                TypefaceUtil.getStyledFont(style + step), "text/html; charset=UTF-8", null,
                "about:blank"
            )
        }

    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String) =
            StepsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STEP, param1)
                }
            }
    }
}
