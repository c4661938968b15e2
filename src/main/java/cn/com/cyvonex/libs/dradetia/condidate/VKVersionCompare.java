/*
 * Empty IVKCandidateCompare implementation, identified only by its class.
 */
package cn.com.cyvonex.libs.dradetia.condidate;

public class VKVersionCompare implements IVKCandidateCompare {
}
