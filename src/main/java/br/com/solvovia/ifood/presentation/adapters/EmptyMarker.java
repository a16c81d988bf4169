/*
 * Package-private class with no members or behavior at all.
 */
package br.com.solvovia.ifood.presentation.adapters;

class EmptyMarker
{
    
}
