/*
 * Lets a player's list hold any type that supplies these two values.
 */
package cn.com.cyvonex.media.bean;

/**
 * An entry of a player's list: the address it plays from and an id that tells entries apart.
 */
public interface IMediaListResource {
    String getResourceUrl();

    int getUniqueId();
}
