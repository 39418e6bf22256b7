/*
 * Empty interface; the Koin factory returns a new anonymous implementation per resolve.
 */
package com.lanmetec.component

interface NativeService
