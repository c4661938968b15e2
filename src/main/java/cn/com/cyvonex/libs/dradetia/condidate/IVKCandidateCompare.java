package cn.com.cyvonex.libs.dradetia.condidate;

/**
 * How a candidate's value is compared; the built-in kinds map onto the engine's own.
 */
public interface IVKCandidateCompare {
}
