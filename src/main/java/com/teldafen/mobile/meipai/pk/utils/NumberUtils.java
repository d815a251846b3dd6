package com.teldafen.mobile.meipai.pk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short score texts: plain below ten thousand, then in 万 (10^4) or 亿 (10^8) with a few decimals,
 * cut off rather than rounded so a score is never shown higher than it is.
 */
public class NumberUtils {

    private static final long WAN = 10000L;
    private static final long SHI_WAN = 100000L;
    private static final long BAI_WAN = 1000000L;
    private static final long QIAN_WAN = 10000000L;
    private static final long YI = 100000000L;

    /**
     * Plain below 100 000 (10万), otherwise 万 or 亿 with one decimal: 99999 gives "99999",
     * 123456 gives "12.3万".
     */
    public static String less10WWith1(long number) {
        if (number < SHI_WAN) {
            return String.valueOf(number);
        }
        if (number < YI) {
            return withUnit(number, WAN, 1, "万");
        }
        return withUnit(number, YI, 1, "亿");
    }

    /**
     * Plain below 10 000; then 万 with wanDigits decimals up to 10万, shiWanDigits up to 100万,
     * baiWanDigits up to 1000万, qianWanDigits up to 1亿, and 亿 with yiDigits decimals above.
     * With all digits 1, 12345 gives "1.2万" and 123456789 gives "1.2亿".
     */
    public static String formatNumber(long number, int wanDigits, int shiWanDigits, int baiWanDigits,
                                      int qianWanDigits, int yiDigits) {
        if (number < WAN) {
            return String.valueOf(number);
        }
        if (number < SHI_WAN) {
            return withUnit(number, WAN, wanDigits, "万");
        }
        if (number < BAI_WAN) {
            return withUnit(number, WAN, shiWanDigits, "万");
        }
        if (number < QIAN_WAN) {
            return withUnit(number, WAN, baiWanDigits, "万");
        }
        if (number < YI) {
            return withUnit(number, WAN, qianWanDigits, "万");
        }
        return withUnit(number, YI, yiDigits, "亿");
    }

    private static String withUnit(long number, long unit, int digits, String unitName) {
        BigDecimal value = new BigDecimal(number)
                .divide(new BigDecimal(unit), Math.max(digits, 0), RoundingMode.DOWN)
                .stripTrailingZeros();
        return value.toPlainString() + unitName;
    }
}
