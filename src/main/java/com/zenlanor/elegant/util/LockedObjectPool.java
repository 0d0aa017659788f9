package com.zenlanor.elegant.util;

/**
 * 加锁的对象池. MyPooledClass creates one and calls none of its members.
 */
public class LockedObjectPool<T> {
}
