/*
 * IVKCandidateCompare implementation with no members, distinguished only by its type.
 */
package cn.com.cyvonex.libs.dradetia.condidate;

public class VKHashCompare implements IVKCandidateCompare {
}
