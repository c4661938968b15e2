/*
 * Empty subclass of HyperModule that adds no members of its own.
 */
package cn.com.cyvonex.fm.hyper.function;

import com.cyvonex.libs.hyper.HyperModule;

public class BaseHybirdFunction extends HyperModule {
}
