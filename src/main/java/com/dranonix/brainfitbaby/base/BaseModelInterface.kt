/*
 * Marker interface with no members, for model types.
 */
package com.dranonix.brainfitbaby.base

interface BaseModelInterface
