/*
 * Plain holder of a popularity and a times value, without data-class equality.
 */
package com.teldafen.mobile.meipai.program.entity

class PopularityEntity(val popularity: Int, val times: Int)
