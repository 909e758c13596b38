/*
 * Root type of a charge: it holds the identification number, document value and due date given at
 * construction, plus optional payer and amount fields. It declares the barcode and typed-line
 * accessors that subclasses must supply. It also offers three digit helpers used by subclasses: a
 * modulo-10 check digit, a modulo-11 check digit with a configurable weight cycle, and an
 * insert-and-delete routine that places separators and check digits. The helpers keep no state, so
 * they can be called in any order.
 */
package com.cyrebex;

import java.util.Date;

public abstract class Cobranca {

    private String cedente = "";
    /**
     * Set only in the constructor; the subclass due-date factor is computed from it.
     */
    private final Date dataVencimento;
    private String especieMoeda = "";
    private double quantidade = 0;
    private double valor = 0;
    private double valorDocumento = 0;
    private String localPagamento = "";
    private long numeroIdentificacao = 0;

    public abstract String getCodigoDeBarras();

    public abstract String getLinhaDigitavel();

    protected abstract void montaLinhaDigitavel();

    protected abstract void montaCodigoDeBarras() throws Exception;

    public Cobranca(long numeroIdentificacao, double valorDocumento, Date dataVencimento) throws Exception {
        this.numeroIdentificacao = numeroIdentificacao;
        this.valorDocumento = valorDocumento;
        this.dataVencimento = dataVencimento;
    }

    public String getCedente() {
        return cedente;
    }

    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    public String getEspecieMoeda() {
        return especieMoeda;
    }

    public void setEspecieMoeda(String especieMoeda) {
        this.especieMoeda = especieMoeda;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getLocalPagamento() {
        return localPagamento;
    }

    public void setLocalPagamento(String localPagamento) {
        this.localPagamento = localPagamento;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public double getValorDocumento() {
        return valorDocumento;
    }

    public long getNumeroIdentificacao() {
        return numeroIdentificacao;
    }

    /**
     * Walks the digits right to left with weights 2, 1, 2, 1…, adds the two digits of any product
     * above 9, and returns 10 minus the last digit of the sum, or 0 when that digit is 0; e.g.
     * "12" gives 2×2 + 1×1 = 5, so 5. A non-digit character makes parseInt throw
     * NumberFormatException, and an empty string returns 0.
     */
    protected int Mod10(String _codigo) {
        int tamanho = _codigo.length();
        int soma = 0;
        int peso = 2;
        int i = tamanho;
        while (i > 0) {
            int somad = Integer.parseInt(_codigo.substring(i - 1, i)) * peso;
            i--;
            // A product is at most 9 × 2 = 18, so it has two digits to add, e.g. 16 becomes 1 + 6
            // = 7.
            if (somad > 9) {
                String somax = Integer.toString(somad);
                somad = Integer.parseInt(somax.substring(0, 1)) + Integer.parseInt(somax.substring(1, 2));
            }
            soma += somad;
            // Toggles the weight between 2 and 1.
            if (++peso > 2) {
                peso = 1;
            }
        }
        /* Calculo do DV da Linha Digitável */
        tamanho = Integer.toString(soma).length();
        // Only the last decimal digit of the sum matters, the same as the sum mod 10.
        if (Integer.parseInt(Integer.toString(soma).substring(tamanho - 1, tamanho)) != 0) {
            return (10 - Integer.parseInt(Integer.toString(soma).substring(tamanho - 1, tamanho)));
        } else {
            return 0;
        }
    }

    /**
     * Weights start at pesoini on the rightmost digit and move by one toward pesofim, restarting
     * at pesoini once they pass it; e.g. (2, 7) gives 2, 3, 4, 5, 6, 7, 2, 3… The result is 11
     * minus the sum mod 11, so it always lies between 1 and 11 and is never 0. Callers map 10 and
     * 11 to a single character themselves.
     */
    protected int Mod11(String _codigo, int pesoini, int pesofim) {
        // peso keeps the starting weight, because pesoini itself is used as the running weight.
        int peso = pesoini;
        int tamanho = _codigo.length();
        int soma = 0;
        int i = tamanho;
        if (pesoini < pesofim) {
            while (i > 0) {
                soma += Integer.parseInt(_codigo.substring(i - 1, i)) * pesoini;
                i--;
                if (++pesoini > pesofim) {
                    pesoini = peso;
                }
            }
        } else {
            while (i > 0) {
                soma += Integer.parseInt(_codigo.substring(i - 1, i)) * pesoini;
                i--;
                if (--pesoini < pesofim) {
                    pesoini = peso;
                }
            }
        }
        return 11 - (soma % 11);
    }

    /**
     * At 1-based column fnColuna, deletes fnQtdeChar characters and inserts fnCaracter; e.g.
     * ("0900000000001", 3, 0, "/") gives "09/00000000001", and (s, 5, 15, "") removes the 15
     * characters at indexes 4 to 18. The tail ends at the trimmed length, so the full text is kept
     * only when the input has no surrounding blanks.
     */
    protected String Stuff(String fnString, int fnColuna, int fnQtdeChar, String fnCaracter) {
        if (fnQtdeChar == 0) {
            fnString = fnString.substring(0, fnColuna - 1) + fnCaracter
                    + fnString.substring(fnColuna - 1, fnString.trim().length());
        } else {
            fnString = fnString.substring(0, fnColuna - 1) + fnCaracter
                    + fnString.substring(fnColuna - 1 + fnQtdeChar, fnString.trim().length());
        }
        return fnString;
    }

}
