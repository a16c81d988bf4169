/*
 * Login types whose names setLoginType stores; LOGIN_FACEBOOK switches the auth token.
 */
package br.com.solvovia.ifood.session;

public enum LoginType {
    LOGIN,
    LOGIN_FACEBOOK
}
