package com.dranonix.brainfitbaby.ui.task_detail.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.utils.TypefaceUtil

private const val ARG_INSTRUCTION = "ARG_INSTRUCTION"
private const val ARG_TITLE = "ARG_TITLE"

/**
 * A simple [Fragment] subclass.
 * Use the [InstructionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class InstructionFragment : Fragment() {
    private var instruction: String? = null
    private var title: String? = null

    /**
     * This rule is prepended to the instruction HTML so images shrink to the WebView width and
     * keep their aspect ratio.
     */
    val style = "<style> img { display: block; max-width: 100%; height: auto; } </style>"

    var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getString() returns null for a missing key. Both fields stay null when the fragment
            // has no arguments.
            instruction = it.getString(ARG_INSTRUCTION)
            title = it.getString(ARG_TITLE)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_instruction, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view lookups use !!, so the layout must contain tv_task_title and wv_instruction.
        this.view?.findViewById<TextView>(R.id.tv_task_title)!!.setText(title)
        // The asset base URL lets relative references in the styled HTML load from app assets. The
        // history URL is about:blank.
        this.view?.findViewById<WebView>(R.id.wv_instruction)!!.loadDataWithBaseURL("file:///android_asset/",TypefaceUtil.getStyledFont(style + instruction), "text/html; charset=UTF-8", null,
                "about:blank")
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment InstructionFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                InstructionFragment().apply {
                    // Values go into the arguments Bundle rather than constructor fields, so the
                    // system can restore them when it recreates the fragment.
                    arguments = Bundle().apply {
                        putString(ARG_INSTRUCTION, param1)
                        putString(ARG_TITLE, param2)
                    }
                }
    }
}
