/*
 * IVKCandidateCompare implementation that declares nothing, so its class alone identifies it.
 */
package cn.com.cyvonex.libs.dradetia.condidate;

public class VKStringCompare implements IVKCandidateCompare {
}
