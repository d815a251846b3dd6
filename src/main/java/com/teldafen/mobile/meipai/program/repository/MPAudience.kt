/*
 * Empty marker interface that bounds the element type of requested audience lists.
 */
package com.teldafen.mobile.meipai.program.repository

interface MPAudience
