/*
 * Empty IVKCandidateCompare implementation, where only the type itself is carried.
 */
package cn.com.cyvonex.libs.dradetia.condidate;

public class VKDefCandidateCompare implements IVKCandidateCompare {
}
