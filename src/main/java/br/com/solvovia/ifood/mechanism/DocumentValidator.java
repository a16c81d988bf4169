package br.com.solvovia.ifood.mechanism;

public class DocumentValidator {
    private static final int[] CPF_WEIGHTS  = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] CNPJ_WEIGHTS = {6,  5,  4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    /**
     * Weights are right-aligned to the digits: 9 CPF digits use 10..2 and 10 use 11..2. A sum of
     * 162 gives 162 % 11 = 8 and check digit 3. A result of 10 or 11 becomes 0.
     */
    private static int computeCheckDigit(String document, int[] weights)
    {
        int sDigit = 0;
        for (int i = document.length() - 1; i >= 0; i--) {
            // Callers pass digits only; a non-digit character would throw NumberFormatException.
            int cDigit = Integer.parseInt(document.substring(i, i+1));
            sDigit += cDigit * weights[weights.length - document.length() + i];
        }
        sDigit = 11 - sDigit % 11;

        return sDigit > 9 ? 0 : sDigit;
    }

    public static boolean isValidCpf(String cpf)
    {
        // Only 11 bare digits can pass, and not one digit repeated (such as 11111111111), which the
        // check digits would accept. Dots, dashes or any other character fail here.
        if ( cpf == null || cpf.length() != 11 || !cpf.matches("[0-9]+") || cpf.matches("(\\d)\\1*"))
            return false;

        Integer digito1 = computeCheckDigit(cpf.substring(0, 9), CPF_WEIGHTS);
        Integer digito2 = computeCheckDigit(cpf.substring(0, 9) + digito1, CPF_WEIGHTS);
        return cpf.equals(cpf.substring(0, 9) + digito1.toString() + digito2.toString());
    }

    public static boolean isValidCnpj(String cnpj)
    {
        if ( cnpj == null || cnpj.length() != 14 || !cnpj.matches("[0-9]+"))
            return false;

        Integer digito1 = computeCheckDigit(cnpj.substring(0, 12), CNPJ_WEIGHTS);
        Integer digito2 = computeCheckDigit(cnpj.substring(0, 12) + digito1, CNPJ_WEIGHTS);
        return cnpj.equals(cnpj.substring(0, 12) + digito1.toString() + digito2.toString());
    }
}
