/*
 * Lets the user add a complement and a reference to an address passed in the address extra, after
 * showing the address's street and city details. The apply menu action validates the complement,
 * writes both fields into the same address object and returns it with RESULT_OK. The home button
 * closes the screen without setting a result.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;

public class AddressAddActivity extends BaseActivity {

    private EditText complementField;
    private EditText referenceField;

    private Address address;
    private CheckBox noComplementCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);

        // The address and its location are required, since street, zip code, district, city and
        // state are read without null checks. The first line reads like <street> Nº12 CEP <zip>; a
        // missing number is simply left out, giving <street> Nº CEP <zip>.
        address = (Address) getIntent().getSerializableExtra("address");

        String streetDetails = "";
        streetDetails += address.getLocation().getAddress();
        streetDetails += " Nº";
        Long streetNumber = address.getStreetNumber();
        if (streetNumber != null) {
            streetDetails += streetNumber;
        }
        streetDetails += " CEP " + address.getLocation().getZipCode().toString();

        TextView streetDetailsView = (TextView) findViewById(R.id.address_add_street_details);
        streetDetailsView.setText(streetDetails);

        String cityDetails = "";
        cityDetails += address.getLocation().getDistrict();
        cityDetails += ", " + address.getLocation().getCity();
        cityDetails += " - " + address.getLocation().getState();

        TextView cityDetailsView = (TextView) findViewById(R.id.address_add_city_details);
        cityDetailsView.setText(cityDetails);

        complementField = (EditText) findViewById(R.id.address_add_complement);
        referenceField = (EditText) findViewById(R.id.address_add_reference);
        noComplementCheckBox = (CheckBox) findViewById(R.id.address_add_no_complement);
        // When the location requires a complement, the no-complement box is hidden so the user
        // cannot tick it.
        if(Boolean.TRUE.equals(address.getLocation().getRequireCompl())) {
        	noComplementCheckBox.setVisibility(View.GONE);
        }
        setupToolbar();
    }

    /**
     * Returns false and shows a required-field toast naming the complement's hint when the
     * complement is empty and either the location requires it or the no-complement box is
     * unchecked. So an optional complement can be left empty only by ticking the box.
     */
    private boolean validateComplement() {
    	if (Boolean.TRUE.equals(address.getLocation().getRequireCompl()) && (complementField == null || complementField.getText() == null || complementField.getText().toString().equals(""))) {
    		Toast.makeText(this, String.format(getString(R.string.error_fieldrequired), complementField.getHint()), Toast.LENGTH_SHORT).show();
    		return false;
    	} else if (!noComplementCheckBox.isChecked() && ( complementField == null || complementField.getText() == null || "".equals(complementField.getText().toString()))) {
    		Toast.makeText(this, String.format(getString(R.string.error_fieldrequired), complementField.getHint()), Toast.LENGTH_SHORT).show();
    		return false;
    	} else {
    		return true;
    	}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_address_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_menu_apply:
                applyAddress();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

	private void applyAddress() {
		if (validateComplement()) {
		    // A ticked no-complement box stores an empty complement even if text was typed.
		    address.setCompl(noComplementCheckBox.isChecked() ? "" : complementField.getText().toString());
		    address.setReference(referenceField.getText().toString());

		    Intent data = new Intent();
		    data.putExtra("address", address);
		    setResult(RESULT_OK, data);

		    finish();
		}
	}
}
