/*
 * Builds per-field histograms of class-0 and class-1 counts from a labelled comma-separated
 * training file, then classifies each record of a second file by weighted voting over those
 * histograms and prints the hits and misses. Column 0 holds the label, where 0 means class 0 and
 * any other value means class 1. Columns 1 to 8 are numeric fields. Each field value is shifted
 * and scaled into an integer bin, and the two tables filled in the first pass are read in the
 * second. The training phase must therefore finish before testing.
 */
import java.io.BufferedReader;
import java.io.FileReader;

public class Susy_MuestreoPorCampos {    

    public static void main(String[] args) {
        
    
    // args[0] is the training file and args[1] is the test file. Both are read as lines of
    // comma-separated numbers.
    String fichero = args[0]; // Leer la ruta del fichero desde el argumento
    long Inicio = System.nanoTime();// Tiempo inicial//  
    Double Conta = 0.;
    Double sumaTrain = 0.;
    Double Cont0 = 0.;
    Double Cont1 = 0.;
    
    int NumCampos = 19;
    // Por campo: posición 400000 cuenta los registros de la clase, 400001 recoge los valores fuera de rango
    Double[][] Tabvotos0 = new Double[9][400002]; 
    Double[][] Tabvotos1 = new Double[9][400002]; 
    
    // Double elements start as null, so this zeroing is needed. Without it, the first "+ 1." on a
    // bin would throw a NullPointerException when unboxing.
    for (int i = 0; i < 9; i++)
    {
     for (int j = 0; j< 400002; j++)
         {
         Tabvotos0[i][j] = 0.0;
         Tabvotos1[i][j] = 0.0;
         }
    }
    System.out.println("INICIALIZA MEMORIA");
     try {
            /*Se lee el fichero que contiene todas las instancias para generar el modelo */
            FileReader fr = new FileReader(fichero);               
            BufferedReader br = new BufferedReader(fr);
            
            String linea;
         
            while ((linea = br.readLine()) != null){                         
                String[] lineadelTrain = linea.split(","); 
                Conta = Conta + 1;          
                
                for(int z = 1;z<9; z++) 
                {
                    
                    Double FactorPri = 1.;
                    Double EnFactor = 399999.;
                    int indice = 0;
                    Double ValorTrain = Double.parseDouble(lineadelTrain[z]);
                    // Adding 11 lifts negative values of these fields above zero before scaling.
                    // For example, with z=2 a value of -3 becomes 8.
                    if (z == 2 || z == 3 || z == 5 || z == 6 || z == 8) {ValorTrain = ValorTrain + 11.0;}
                    if (z == 11 ) {ValorTrain = ValorTrain + 11.0;}
                    if (z == 10 ) {ValorTrain = ValorTrain + 13.0;}
                    // The 24000 scale is overwritten for every z from 1 to 8. For example, with
                    // z=1 a value of 2.5 gives 2.5*44000 = 110000.
                    indice = (int)(ValorTrain * 24000.);
                    if (z == 1) {indice = (int)(ValorTrain * 44000.);}
                    if (z == 2) {indice = (int)(ValorTrain * 30000.);}
                    if (z == 3) {indice = (int)(ValorTrain * 31000.);}
                    if (z == 4) {indice = (int)(ValorTrain * 110000.);}
                    if (z == 5) {indice = (int)(ValorTrain * 24000.);}
                    if (z == 6) {indice = (int)(ValorTrain * 31000.);}
                    if (z == 7) {indice = (int)(ValorTrain * 33000.);}
                    if (z == 8) {indice = (int)(ValorTrain * 31000.);}
                    
                    // Any index above 399999, such as 440000 from z=4 with a value of 4, goes to
                    // overflow bin 400001. Clamping here also keeps a value from ever landing in
                    // the class-count bin 400000.
                    if (indice > 399999 || indice < 0) {indice = 400001;}
                      // Bin 400000 of each row is incremented once per record, so it holds the
                      // class total for every field.
                      if (Double.parseDouble(lineadelTrain[0]) == 0.)
                             {Tabvotos0[z][400000] = Tabvotos0[z][400000] + 1.;
                             Tabvotos0[z][indice] = Tabvotos0[z][indice] + FactorPri;
                             }
                      else
                             {Tabvotos1[z][400000] = Tabvotos1[z][400000] + 1.;
                             Tabvotos1[z][indice] = Tabvotos1[z][indice] + FactorPri;
                             }
                }
            }        
            fr.close();
            System.out.println("Registros leidos " + fichero + ": " + Conta);
               
        }catch (Exception e){
            System.out.println("Excepcion leyendo fichero " + fichero + ": " + e);
        }  
    
    // This elapsed time covers only the training pass.
    Double FinalParcial = (System.nanoTime() - Inicio)/1000000000.0 ;
    System.out.println("Total run time= " +  FinalParcial);
       
 // MUESTREO DEL FICHERO DE PRUEBAS  
    Double TotAciertos = 0.;
    Double TotFallos = 0.;
    Double TotValoresACero = 0.;
    Conta = 0.;
    String ficheroTest = args[1];
    try {
            /*Se lee el fichero que contiene todas las instancias de test*/
            FileReader fr = new FileReader(ficheroTest);               
            BufferedReader br = new BufferedReader(fr);
            
            String linea;
         
            while ((linea = br.readLine()) != null){                         
                String[] lineadelTest = linea.split(","); 
                Conta = Conta + 1;                
                Double TotValor0 = 0.;
                Double TotValor1 = 0.;
                Double TotValores = 0.;
                Double EnFactor = 399999.;
                for(int z = 1;z<9; z++) 
                {
                    int indice = 0;
                    Double ValorTest = Double.parseDouble(lineadelTest[z]);
                    if (z == 2 || z == 3 || z == 5 || z == 6 || z == 8) {ValorTest = ValorTest + 11.0;}
                    if (z == 11 ) {ValorTest = ValorTest + 11.0;}
                    if (z == 10 ) {ValorTest = ValorTest + 13.0;}
                    indice = (int)(ValorTest * 24000.);
                    if (z == 1) {indice = (int)(ValorTest * 44000.);}
                    if (z == 2) {indice = (int)(ValorTest * 30000.);}
                    if (z == 3) {indice = (int)(ValorTest * 31000.);}
                    if (z == 4) {indice = (int)(ValorTest * 110000.);}
                    if (z == 5) {indice = (int)(ValorTest * 24000.);}
                    if (z == 6) {indice = (int)(ValorTest * 31000.);}
                    if (z == 7) {indice = (int)(ValorTest * 33000.);}
                    if (z == 8) {indice = (int)(ValorTest * 31000.);}
                    
                    // This is the same mapping as in training, so a test value lands in the bin
                    // that the same training value filled.
                    if (indice > 399999 || indice < 0) {indice = 400001;}
                    
                    Double valor = 0.;
                    Double valor0 = Tabvotos0[z][indice];
                    Double valor1 = Tabvotos1[z][indice];
                    
                    // Definir factores Principales
                    Double FactorPri = 1.;
                    // These per-field weights scale each field's vote. The default of 1 is
                    // replaced for every z from 1 to 8.
                    if (z>8) {FactorPri = 0.;}
                    if(z==1) {FactorPri=0.75;}
                    if(z==2) {FactorPri=0.85;}
                    if(z==3) {FactorPri=1.00;}
                    if(z==4) {FactorPri=0.75;}
                    if(z==5) {FactorPri=0.80;}
                    if(z==6) {FactorPri=0.90;}
                    if(z==7) {FactorPri=1.25;}
                    if(z==8) {FactorPri=1.00;}
            
                    
                    // The overflow bin and bins never seen in training are skipped. For example,
                    // with valor0=3, valor1=1 and FactorPri=0.75, TotValor0 gains 0.5625,
                    // TotValor1 gains 0.1875 and TotValores gains -2.
                    if (indice < 400000 && valor0 + valor1 > 0.)
                        {TotValor0 = TotValor0 + (valor0/(valor0+valor1)) * FactorPri;
                        TotValor1 = TotValor1 + (valor1/(valor0+valor1))* FactorPri;
                        TotValores = TotValores + valor1 - valor0;   
                        }
                }  
               // fin de los ndices para un registro/instancia de Test
                if (Double.parseDouble(lineadelTest[0]) == 0.) {Cont0 = Cont0 + 1;}
                else 
                {Cont1 = Cont1 + 1;}
                
                // Se escala el voto de la clase 0 por una razón fija antes de comparar
                TotValor0 = ((TotValor0 * 2058398) / 2441602);
                // TotValores is zero when no field found a populated bin, or when the count
                // differences cancel out. Such records count as neither a hit nor a miss.
                if (TotValores == 0.) {TotValoresACero = TotValoresACero + 1;} 
                    else 
                {if (TotValor1 > TotValor0) 
                    { if (Double.parseDouble(lineadelTest[0]) == 0.) 
                        {TotFallos = TotFallos + 1;} 
                            else {TotAciertos = TotAciertos + 1;}
                    } 
                    else 
                    { if (Double.parseDouble(lineadelTest[0]) == 0.) {TotAciertos = TotAciertos + 1;} 
                                         else {TotFallos = TotFallos + 1;}}
                }
            }       
            
            // If every line parses, hits, misses and unsupported records together add up to the
            // number of records read.
            System.out.println( " Total aciertos = " + (TotAciertos));
            System.out.println( " Total fallos = " + (TotFallos));
            System.out.println( " Asignados sin fundamento = " + (TotValoresACero));
            
            fr.close();
            System.out.println("Registros leidos fichero de test " + ficheroTest + ": " + Conta);
        }catch (Exception e){
            System.out.println("Excepcion leyendo fichero " + ficheroTest + ": " + e);
        }
}


}
