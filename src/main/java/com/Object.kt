/*
 * An empty sealed class: this file declares no members and no subclasses.
 */
package com

sealed class Object
