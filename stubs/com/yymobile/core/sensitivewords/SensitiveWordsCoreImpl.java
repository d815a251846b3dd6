/* Stand-in for the host's sensitive words core: the finance words it holds (the host fetches its list from its server). */
package com.yymobile.core.sensitivewords;

import java.util.Arrays;
import java.util.List;

public class SensitiveWordsCoreImpl implements ISensitiveWordsCore {
    private final List<String> financeWords = Arrays.asList("充值", "代充", "返利", "转账", "汇款", "刷钻");

    @Override
    public boolean containFinanceSensitiveWord(String text) {
        for (String word : financeWords) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
