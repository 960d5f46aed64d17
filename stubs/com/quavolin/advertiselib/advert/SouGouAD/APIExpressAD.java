/*
 * Stand-in for the Sogou API express ad loader (ad vendor 2), an ad service that is not here: the
 * player only holds a field of this type.
 */
package com.quavolin.advertiselib.advert.SouGouAD;

public class APIExpressAD {
}
