/*
 * ICandidateCompare implementation that holds an app-supplied IVKCandidateCompare, null until
 * setCompare is called.
 */
package cn.com.cyvonex.libs.dradetia.condidate;

import com.taobao.orange.ICandidateCompare;

/**
 * Carries an app-defined comparison to the engine.
 */
public class CustomCandidateCompare implements ICandidateCompare {

    private IVKCandidateCompare compare;

    public void setCompare(IVKCandidateCompare compare) {
        this.compare = compare;
    }
}
