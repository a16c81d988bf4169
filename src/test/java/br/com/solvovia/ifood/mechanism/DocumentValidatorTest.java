/*
 * Checks DocumentValidator's CPF and CNPJ checks: a correct number passes, and the same number
 * with its last check digit changed fails. Input that is formatted, a digit short or null also
 * fails.
 */
package br.com.solvovia.ifood.mechanism;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DocumentValidatorTest {

    @Test
    public void cpfNeedsElevenDigitsWithBothCheckDigits() {
        assertTrue(DocumentValidator.isValidCpf("52998224725"));
        assertFalse(DocumentValidator.isValidCpf("52998224724"));
        // Dots and dash are not stripped, so only bare digits pass.
        assertFalse(DocumentValidator.isValidCpf("529.982.247-25"));
        assertFalse(DocumentValidator.isValidCpf(null));
    }

    @Test
    public void cnpjNeedsFourteenDigitsWithBothCheckDigits() {
        assertTrue(DocumentValidator.isValidCnpj("11222333000181"));
        assertFalse(DocumentValidator.isValidCnpj("11222333000182"));
        assertFalse(DocumentValidator.isValidCnpj("1122233300018"));
        // a formatted CPF has a company number's length
        assertFalse(DocumentValidator.isValidCnpj("529.982.247-25"));
    }
}
