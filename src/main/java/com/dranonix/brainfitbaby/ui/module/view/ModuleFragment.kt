package com.dranonix.brainfitbaby.ui.module.view

/**
 * Key for the kid id argument. It is private, so only this file uses it.
 */
private const val ARG_KID_ID = "ARG_KID_ID"
