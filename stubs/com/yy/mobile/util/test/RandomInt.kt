/* Stand-in for the host's mock-data helper: random whole numbers for made-up test broadcasts. */
package com.yy.mobile.util.test

import java.util.Random

private val random = Random()

/** A random number from 0 up to, not including, bound. */
fun rInt(bound: Int): Int = if (bound <= 0) 0 else random.nextInt(bound)

/** A random non-negative number. */
fun rInt(): Int = random.nextInt(Int.MAX_VALUE)
