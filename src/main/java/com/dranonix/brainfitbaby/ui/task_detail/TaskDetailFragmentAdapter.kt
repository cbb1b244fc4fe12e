/*
 * Supplies the pages of a task detail pager from one Task: getItem builds each page's fragment
 * from the task's fields, while the titles list sets the page count and labels. instantiateItem
 * and destroyItem keep registeredFragments in step with the fragments the pager currently holds,
 * so callers can reach a live page through getRegisteredFragment.
 */
package com.dranonix.brainfitbaby.ui.task_detail

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.ui.task_detail.instruction.InstructionFragment
import com.dranonix.brainfitbaby.ui.task_detail.question.view.QuestionFragment
import com.dranonix.brainfitbaby.ui.task_detail.steps.StepsFragment
import com.dranonix.brainfitbaby.ui.task_detail.suggested_activities.SuggestedActivitiesFragment
import com.dranonix.brainfitbaby.ui.task_detail.therapist_say.TherapistSayFragment
import com.dranonix.brainfitbaby.ui.task_detail.video.VideoFragment
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString

/**
 * fm must not be null, since the !! throws otherwise; titles should line up with positions 0 to 5
 * of getItem.
 */
class TaskDetailFragmentAdapter(fm: FragmentManager?,
                                private val titles: ArrayList<String>,
                                private val task: Task) : FragmentPagerAdapter(fm!!) {

    private var taskStepFragment: Fragment? = null
    private var taskVideoFragment: Fragment? = null
    private var taskSuggestedActivitiesFragment: Fragment? = null
    private var taskInstructionFragment: Fragment? = null
    private var taskTherapistSayFragment: Fragment? = null
    private var taskQuestionFragment: Fragment? = null

    var registeredFragments = SparseArray<Fragment>()

    /**
     * The base adapter calls this only when the FragmentManager has no fragment for the position
     * yet; each branch reuses its cached field if set, else builds a new fragment with the task
     * data as arguments.
     */
    override fun getItem(position: Int): Fragment {
        val item: Fragment
        when (position) {
            0 -> {
                item = taskInstructionFragment ?: InstructionFragment.newInstance(task.description.safeString(), task.title.safeString())
            }
            1 -> {
                item = taskStepFragment ?: StepsFragment.newInstance(task.help.safeString())
            }
            2 -> {
                item = taskVideoFragment ?: VideoFragment.newInstance(task.media_link.safeString(), task.note.safeString())
            }
            3 -> {
                // A null question list becomes an empty list, so the question page still opens;
                // otherwise the list is copied into a new ArrayList.
                item = taskQuestionFragment ?: if(task.listQuestion == null) QuestionFragment.newInstance(ArrayList<Question>(), task.id)
                else QuestionFragment.newInstance(ArrayList(task.listQuestion!!), task.id)
            }
            4 -> {
                item = taskTherapistSayFragment ?: TherapistSayFragment.newInstance()
            }
            5 -> {
                item = taskSuggestedActivitiesFragment ?: SuggestedActivitiesFragment.newInstance()
            }
            else -> {
                item = Fragment()
            }
        }
        return item
    }

    override fun getCount(): Int {
        return titles.size.safe()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base adapter may return a fragment restored by the FragmentManager rather than one
        // from getItem, so recording this result keeps the map pointing at the fragment actually
        // shown.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removed before the base call detaches the fragment, so the map never holds a destroyed
        // page.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getRegisteredFragment(position: Int): Fragment? {
        // Null when the page at this position is not currently instantiated.
        return registeredFragments.get(position)
    }
}
