/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public final class EmptyHolder {
}
