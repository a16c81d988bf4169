/*
 * Declares nine constants naming order states, with no fields or methods.
 */
package br.com.solvovia.ifood.presentation;

enum OrderStatus {
    WAITING,
    APPROVED,
    CANCELED,
    NO_ORDER,
    REQUESTING,
    AGENDED,
    PREPARING,
    SENDING,
    ARRIVED
}
