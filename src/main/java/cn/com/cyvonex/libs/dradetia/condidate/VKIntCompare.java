/*
 * Memberless IVKCandidateCompare implementation, told apart from the others by its class.
 */
package cn.com.cyvonex.libs.dradetia.condidate;

public class VKIntCompare implements IVKCandidateCompare {
}
