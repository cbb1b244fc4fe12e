/*
 * Declares two private argument-key constants visible only within this file.
 */
package com.dranonix.brainfitbaby.ui.timeline_task.view

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
