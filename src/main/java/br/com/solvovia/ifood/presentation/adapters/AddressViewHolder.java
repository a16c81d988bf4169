/*
 * Package-private holder for the three text views of one address row, kept as the row's tag so a
 * recycled row needs no new lookups.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.widget.TextView;

class AddressViewHolder
{
    TextView line1;
    TextView line2;
    TextView zipcode;
}
