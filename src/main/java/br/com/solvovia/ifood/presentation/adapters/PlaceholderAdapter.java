/*
 * An empty package-private class that declares no fields or methods.
 */
package br.com.solvovia.ifood.presentation.adapters;

class PlaceholderAdapter {
}
