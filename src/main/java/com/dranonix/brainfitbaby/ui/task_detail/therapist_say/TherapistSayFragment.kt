/*
 * Shows plain text from the host in a single TextView: onViewCreated caches the view, and setData
 * assigns the string directly, with no HTML or image styling as in the web view fragments.
 */
package com.dranonix.brainfitbaby.ui.task_detail.therapist_say

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranonix.brainfitbaby.R

class TherapistSayFragment : Fragment() {

    /**
     * Stays null before onViewCreated, so earlier setData calls are silently ignored.
     */
    var tvTherapistSay: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_therapist_say, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTherapistSay = view.findViewById(R.id.tv_therapist_say)
    }

    fun setData(data: String) {
        tvTherapistSay?.apply {
            // Replaces any previous text rather than appending to it.
            this.text = data
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            TherapistSayFragment()

    }
}
