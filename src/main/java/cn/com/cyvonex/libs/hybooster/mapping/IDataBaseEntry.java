package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * A table of the router database.
 */
interface IDataBaseEntry {
}
